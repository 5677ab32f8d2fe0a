#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R with Debian's aapt and tells Robolectric where
# the app's resources are. Run by Maven in generate-sources, from the project's root.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
res_args=()
packages=()
for dir in "$target"/aars/*; do
    [ -d "$dir" ] || continue
    scope=$(basename "$dir")
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$dir"/*.aar; do
        out=$target/aar/$(basename "$aar" .aar)
        rm -rf "$out" && mkdir -p "$out"
        unzip -qo "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
        done
        if [ "$scope" != test ] && [ -n "$(ls -A "$out/res" 2>/dev/null)" ]; then
            res_args+=(-S "$out/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The app holds its own Manifest class; the ones aapt writes for the <permission> must not stand beside it.
find "$target/generated-sources/r" -name Manifest.java -delete
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalrodex.advengedsing
PROPS
