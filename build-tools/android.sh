#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes go into target/aar-classes
# and target/classes, which is on the compile and test class paths) and runs Debian's aapt over the app's and the
# AARs' resources: R for every package that the code imports it from, and the resource APK
# that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PACKAGES=com.syteno.stencil:com.tuya.bleconfig:com.tuya.blelib:com.tuya.smart.appshell:com.tuya.smart.base:com.tuya.smart.bluemesh:com.tuya.smart.bugly:com.tuya.smart.camera:com.tuya.smart.family:com.tuya.smart.homepage:com.tuya.smart.login:com.tuya.smart.panel:com.tuya.smart.personal:com.tuya.smart.scene:com.tuya.smart.sociallogin:com.tuya.smart.tab.config:com.tuya.smart.tuyaconfig:com.tuya.smart.uispecs
RES=(-S src/main/res)
# AARs whose classes alone are needed: their resources repeat the support library's under the same names
CLASSES_ONLY=" androidx.core.core-1.0.0 "
rm -rf $T/aar-unpacked $T/aar-classes $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/aar-classes $T/classes $T/generated-sources/r
for aar in $T/aars/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d $T/aar-classes || [ $? -eq 1 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$CLASSES_ONLY" != *" $(basename "$d") "* ]]; then
    RES+=(-S "$d/res")
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
cp -r $T/aar-classes/. $T/classes/
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$PACKAGES" -F $T/resources.ap_
