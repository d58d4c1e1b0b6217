#!/usr/bin/env bash
# The Android build steps that plain Maven lacks; pom.xml calls them.
#   res:  unpacks the AARs that maven-dependency-plugin copied to target/aar/main, puts their classes
#         into target/classes and links the app's resources with Debian's aapt: the R classes of the
#         libraries (the app's own R.java is hand-kept) and target/app.ap_ for Robolectric.
#   test: unpacks the test-only AARs into target/test-classes, writes Robolectric's test config, and
#         makes the stand-in API's key, the trust store that holds its certificate and the hosts file
#         that points the shop's host names at this machine.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # dir of AARs, where their classes go
  for aar in "$1"/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2> /dev/null
  done
}

case "$1" in
res)
  unpack "$t/aar/main" "$t/classes"
  res=(-S "$root/src/main/res") pkgs=()
  for d in "$t"/aar/x/*/; do
    m=$(basename "$d")
    [ -f "$t/aar/main/$m.aar" ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 does not know the short form <id name="x"/>
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
  gen=$t/generated-sources/aapt
  rm -rf "$gen" && mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$t/app.ap_"
  rm "$gen/com/elnolia/R.java"
  ;;
test)
  unpack "$t/aar/test" "$t/test-classes"
  mkdir -p "$t/test-classes/com/android/tools"
  cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.elnolia
EOF
  echo "127.0.0.1 api.shop.example portal.shop.example" > "$t/hosts"
  if [ ! -f "$t/stub-key.p12" ]; then
    rm -f "$t/stub-trust.p12"
    keytool -genkeypair -keystore "$t/stub-key.p12" -storetype PKCS12 -storepass changeit \
      -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.shop.example \
      -ext SAN=dns:api.shop.example,dns:portal.shop.example 2>/dev/null
    keytool -exportcert -keystore "$t/stub-key.p12" -storepass changeit -alias stub -rfc -file "$t/stub.cer"
    keytool -importcert -noprompt -keystore "$t/stub-trust.p12" -storetype PKCS12 -storepass changeit \
      -alias stub -file "$t/stub.cer"
  fi
  ;;
esac
