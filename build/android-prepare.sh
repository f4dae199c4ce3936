#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resources APK with Debian's aapt.
# Called by Maven (antrun, generate-sources): android-prepare.sh <build dir> <framework-res.apk>
set -euo pipefail
B=$1; FW=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/classes" "$B/test-classes" "$B/generated-sources/r" "$B/android" "$B/aar-x"
resdirs=(-S "$ROOT/src/main/res"); pkgs=()
unpack() { # <aar> <classes dir>
  local a=$1 out=$2 x="$B/aar-x/$(basename "$1" .aar)"
  rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$a" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    resdirs+=(-S "$x/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
for a in "$B"/aar/*.aar; do [ -f "$a" ] && unpack "$a" "$B/classes"; done
for a in "$B"/aar-test/*.aar; do
  [ -f "$a" ] && [ ! -f "$B/aar/$(basename "$a")" ] && unpack "$a" "$B/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" "${resdirs[@]}" \
  -J "$B/generated-sources/r" -F "$B/android/resources.ap_" --extra-packages "$extra"
