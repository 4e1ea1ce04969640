#!/usr/bin/env bash
# Makes R (for the app's package and every package whose R the code imports), the resources apk (with the assets) and
# Robolectric's test config from src/main/AndroidManifest.xml, src/main/res and the AARs' res/.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd); root=$(dirname "$app"); t=$1
extra=$(tr '\n' ':' < "$app/r-packages.txt" | sed 's/:$//')
res=(-S "$root/src/main/res")
while read -r name pkg; do res+=(-S "$root/aars/target/res/$name"); extra="$extra:$pkg"; done < "$root/aars/target/aapt-res.txt"
mkdir -p "$t/generated-sources/r" "$t/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$t/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$root/src/main/AndroidManifest.xml" "$t/resources.ap_" "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)" \
  > "$t/classes/com/android/tools/test_config.properties"
