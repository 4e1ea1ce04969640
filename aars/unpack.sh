#!/usr/bin/env bash
# Unpacks every AAR in $1/aar: all classes.jar into one $1/aars.jar, each res/ into $1/res/<name>,
# and writes $1/aapt-res.txt (the -S options and packages that aapt needs for them).
set -euo pipefail
t=$1; [ -f "$t/aars.jar" ] && exit 0
rm -rf "$t/classes" "$t/res" "$t/x"; mkdir -p "$t/classes" "$t/res"
: > "$t/aapt-res.txt"
for aar in "$t"/aar/*.aar; do
  n=$(basename "$aar" .aar); mkdir -p "$t/x/$n"
  unzip -q -o "$aar" -d "$t/x/$n"
  if [ -f "$t/x/$n/classes.jar" ]; then unzip -q -o "$t/x/$n/classes.jar" -d "$t/classes"; fi
  if [ -d "$t/x/$n/res" ] && [ -n "$(ls "$t/x/$n/res")" ]; then
    mv "$t/x/$n/res" "$t/res/$n"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/x/$n/AndroidManifest.xml" | head -1)
    echo "$n $pkg" >> "$t/aapt-res.txt"
  fi
done
rm -rf "$t/classes/META-INF"
jar cf "$t/aars.jar" -C "$t/classes" .
