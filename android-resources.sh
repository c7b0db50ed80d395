#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts
# their classes on the class paths, makes R and the resource apk with Debian's aapt, and tells
# Robolectric where the app is (com/android/tools/test_config.properties).
# Usage: android-resources.sh TARGET_DIR
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
main="$base/src/main"

# classes.jar and libs/*.jar of each AAR in $1, unpacked into the class folder $2
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
        done
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res=() packages=()
for manifest in "$target"/aar/main/*/AndroidManifest.xml; do
    dir=$(dirname "$manifest")
    package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
    packages+=("$package")
    # AndroidX core and coordinatorlayout redefine attributes of their support-28 twins in
    # another format, which aapt refuses; their R classes still come through --extra-packages
    case "$package" in
        androidx.core | androidx.coordinatorlayout) continue ;;
    esac
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done

rm -rf "$target/generated-sources/aapt" && mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" -A "$main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=rentavex.balabozz
EOF
