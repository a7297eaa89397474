#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path,
# so this unpacks the AARs copied to target/aar, puts their classes into target/classes (test ones
# into target/test-classes), links the app's resources with theirs through Debian's aapt into R
# sources and a resource apk, and tells Robolectric where these are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    while IFS= read -r aar; do
        d=$t/aar/unpacked/${aar#$t/aar/}
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            # unzip says 11 for a jar that holds nothing but META-INF
            [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? = 11 ]; }
        done
        if [ "$scope" = main ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done < <(find "$t/aar/$scope" -name '*.aar' 2>/dev/null | sort)
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.torvavel.collection.collection_app
CONF
