#!/usr/bin/env bash
# The Android part of the build that Maven has no plugin for. Run by the pom in generate-sources.
# - each AAR (copied by maven-dependency-plugin into target/aar) is unpacked; its classes.jar goes into target/classes,
#   so it is on the compile and test class paths;
# - aapt merges the app's res/ with each AAR's res/, makes R for the app, its modules and each AAR package,
#   and the resource package (target/app.ap_) that Robolectric loads;
# - Robolectric finds both through com/android/tools/test_config.properties on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-$PWD/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=com.lanlevan.module:com.lanlevan.panoplayer
for a in $t/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" -A src/main/assets -I $framework --extra-packages "$pkgs" -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanlevan.vr
PROPS
