#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (and target/aar-test) and compiles the
# app's and the libraries' resources with Debian's aapt: R.java for the app and every library
# package, and target/resources.ap_ for Robolectric.
# Usage: build-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r" "$target/aar-test-classes"
mkdir -p "$work" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir
  dir=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$target"/aar/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do # the tests' own AARs (androidx.test)
  [ -f "$aar" ] && [ ! -f "$target/aar/$(basename "$aar")" ] && unpack "$aar" "$target/aar-test-classes"
done

# resources of the library stand-ins (stubs/res), with an R for each stand-in package that names them
if [ -d "$base/stubs/res" ]; then
  res_args+=(-S "$base/stubs/res")
  packages+=($(cat "$base/stubs/res-packages.txt" 2>/dev/null))
fi
extra=$(IFS=:; echo "${packages[*]}")

# assets: src/main/assets and the layouts of src/main/share-layout, each compiled to binary XML and
# stored under its own name, merged into one folder (aapt takes one -A; Robolectric reads it too)
assets=$target/generated-assets
rm -rf "$assets"
mkdir -p "$assets" "$work/share-layout/res/layout"
[ -d "$base/src/main/assets" ] && cp -R "$base/src/main/assets/." "$assets/"
if [ -d "$base/src/main/share-layout" ]; then
  cp "$base/src/main/share-layout/"*.xml "$work/share-layout/res/layout/"
  echo '<manifest package="info.privenix.dididh" />' > "$work/share-layout/AndroidManifest.xml"
  aapt package -f -M "$work/share-layout/AndroidManifest.xml" -S "$work/share-layout/res" -I "$framework" \
    -F "$work/share-layout/layouts.ap_"
  for xml in "$work/share-layout/res/layout/"*.xml; do
    name=$(basename "$xml" .xml)
    unzip -p "$work/share-layout/layouts.ap_" "res/layout/$name.xml" > "$assets/$name"
  done
fi

aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"
