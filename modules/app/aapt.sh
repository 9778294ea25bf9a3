#!/usr/bin/env bash
# Makes R (into the selected sources) for the app's package, every package that reads R
# (r-packages.txt) and every library's package, and the resource apk that Robolectric loads.
set -euo pipefail
root=$(cd "$1" && pwd)
out=$(cd "$2" && pwd)
aars=$root/modules/aars/target
packages=$( (grep -v '^#' "$root/modules/app/r-packages.txt"; cat "$aars/aar-packages.txt") | sort -u | paste -sd: -)
res=(-S "$root/src/main/res")
while read -r dir; do
  [ -n "$dir" ] && res+=(-S "$dir")
done < "$aars/aar-res-dirs.txt"
mkdir -p "$out/selected" "$root/src/main/assets" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/selected" --extra-packages "$packages" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=tc.lorriren
PROPS
