#!/bin/sh
# Build step (run by exec-maven-plugin in generate-sources): puts each AAR's classes on the class path
# (unpacked into target/classes) and has Debian's aapt make R for the app, the gateway module and the
# AARs whose classes read their own resources, plus the resource apk that Robolectric reads.
set -e
target="$1"; framework="$2"
base=$(dirname "$target")
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r"
res_args=""
packages="com.meltara.smartwifi"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar-res/$name"
  rm -rf "$out"; mkdir -p "$out"
  (cd "$out" && jar xf "$aar")
  if [ -f "$out/classes.jar" ]; then (cd "$target/classes" && jar xf "$out/classes.jar"); fi
  rm -rf "$target/classes/META-INF"
  if [ -s "$out/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml")"
    if [ -d "$out/res" ]; then res_args="$res_args -S $out/res"; fi
  fi
done
assets=""
if [ -d "$base/src/main/assets" ]; then assets="-A $base/src/main/assets"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res_args $assets -I "$framework" \
  --extra-packages "$packages" -F "$target/resources.ap_"
