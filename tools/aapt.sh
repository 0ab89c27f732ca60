#!/bin/bash
# generate-sources, after copy-dependencies put every AAR in target/aar/<scope>/: AAR classes ->
# target/(test-)classes; app + AAR res -> aapt -> target/app.ap_ + R.java; Robolectric config.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=$PWD/target; pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case $a in "$T"/aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue; unzip -qqo "$j" -x 'META-INF/*' -d "$out" 2>/dev/null
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt 10 lacks aapt2's <id name=".."/> ("Found tag id where item is expected")
  find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
  res+=(-S "$d/res"); pkgs+=("$(pkg "$d/AndroidManifest.xml")")
done
# first -S wins, so the app's res go first
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/app.ap_"
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_resource_apk=$T/app.ap_" \
  "android_custom_package=$(pkg src/main/AndroidManifest.xml)" > "$T/test-classes/com/android/tools/test_config.properties"
