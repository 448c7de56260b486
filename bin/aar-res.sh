#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that the dependency plugin
# copied to target/aars, puts their classes on the class path (androidx test AARs on the test
# class path only), and has aapt compile src/main/res with the AARs' res into the R classes of
# com.beltezo.android.nfcsdk and of every AAR package, plus target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
gen=$2
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes"
res=(-S src/main/res)
pkgs=()
for aar in $(cd "$target/aars" && find . -name '*.aar' | sort); do
    dir="$target/aar/$(dirname "${aar#./}" | tr / _)"
    unzip -qo "$target/aars/$aar" -d "$dir"
    case "$aar" in
        ./androidx/*) out="$target/test-classes" ;;
        *) out="$target/classes" ;;
    esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --custom-package com.beltezo.android.nfcsdk --extra-packages "$extra" "${res[@]}"
