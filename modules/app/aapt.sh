#!/usr/bin/env bash
# Makes R (into the selected sources) for the app's package, every package that reads R
# (r-packages.txt) and every library's package, and the resource apk that Robolectric loads.
# aapt2, as the ids written in the code follow its type order (anim first).
set -euo pipefail
root=$(cd "$1" && pwd)
out=$(cd "$2" && pwd)
aars=$root/modules/aars/target
packages=$( (grep -v '^#' "$root/modules/app/r-packages.txt"; cat "$aars/aar-packages.txt") | sort -u | paste -sd: -)
rm -rf "$out/compiled-res"
mkdir -p "$out/compiled-res" "$out/selected" "$root/src/main/assets" "$out/test-classes/com/android/tools"
# Libraries first, those that others need before them; each later one overlays the earlier, the app last.
dirs=("$root/src/main/res")
while read -r dir; do
  [ -n "$dir" ] && dirs+=("$dir")
done < "$aars/aar-res-dirs.txt"
inputs=()
for ((i = ${#dirs[@]} - 1; i >= 0; i--)); do
  zip=$out/compiled-res/$i.zip
  aapt2 compile --dir "${dirs[$i]}" -o "$zip"
  if [ ${#inputs[@]} -eq 0 ]; then inputs+=("$zip"); else inputs+=(-R "$zip"); fi
done
aapt2 link --auto-add-overlay -o "$out/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$root/src/main/AndroidManifest.xml" -A "$root/src/main/assets" --java "$out/selected" \
  --extra-packages "$packages" "${inputs[@]}"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=tc.lorriren
PROPS
