#!/usr/bin/env bash
# Unpacks each AAR (copied by Maven into target/aars), puts its classes.jar on the class path (target/classes) and has Debian's aapt
# write R for the app, the stand-ins with resources and every library, plus target/resources.ap_
# and the file through which Robolectric finds them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=(-S "$root/src/main/res")
pkgs=()
for dir in "$root"/stubs/*/res; do
    [ -d "$dir" ] || continue
    res+=(-S "$dir")
    pkgs+=("$(cat "$dir/../package")")
done
while IFS= read -r aar; do
    dir=${aar%.aar}
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
        done
        touch "$dir/.unpacked"
    fi
    manifest=$dir/AndroidManifest.xml
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done < <(find "$aars" -name '*.aar' | sort)

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.cy.ychat.android
PROPS
