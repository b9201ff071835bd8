#!/usr/bin/env bash
# Android's build steps for Maven, run by pom.xml with every resolved AAR as an argument: each
# AAR's classes go into target/classes, aapt (Debian's) makes R and the linked resources that
# Robolectric reads, and the school stand-in gets its certificate and a hosts file for the tests.
set -e
rm -rf target/aar target/gen
mkdir -p target/aar target/gen target/classes target/test-classes/com/android/tools
packages=; res=
for aar in "$@"; do
  d=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d target/classes
  done
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/resources.ap_ \
  --extra-packages "${packages#:}"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.raldelin.angels_parent
PROPS
echo "127.0.0.1 localhost www.parentapp.example" > target/hosts
rm -f target/standin.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.parentapp.example \
  -ext SAN=dns:www.parentapp.example -storetype PKCS12 -keystore target/standin.p12 \
  -storepass changeit -keypass changeit 2>/dev/null
