#!/bin/bash
# Makes R.java and the resources package with Debian's aapt from the app's res (first, so it wins)
# and each library's res, and tells Robolectric where they are.
# Arguments: the app's src/main, the unpacked AARs, this module's target.
set -e
main=$1 aars=$2 target=$3
res=() pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.melleria.ethicalhacking
END
