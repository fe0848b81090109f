#!/bin/bash
# Called by the build (pom.xml): aapt.sh <compile AARs> -- <test AARs>
# Unpacks each AAR's classes onto the class path and links every res/ with the app's into R and target/resources.ap_.
set -e
out=target/classes res=() pkgs=()
for aar in "$@"; do
    if [ "$aar" = -- ]; then out=target/test-classes; continue; fi
    dir=target/aar/$(basename "$aar" .aar)
    [ "$out" = target/test-classes ] && [ -d "$dir" ] && continue
    rm -rf "$dir" && mkdir -p "$dir" "$out" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    if [ "$out" = target/classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets ${extra:+--extra-packages $extra} \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
