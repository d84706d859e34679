#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes onto the class path)
# and runs Debian's aapt on the app's and the AARs' resources: R.java and resources.ap_.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
res_args=(-S "$base/src/main/res")
packages=()
for scope_dir in "$target"/aars/*/; do
  scope="$(basename "$scope_dir")"
  if [ "$scope" = test ]; then classes="$target/test-classes"; else classes="$target/classes"; fi
  mkdir -p "$classes"
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    out="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ "$scope" != test ] && [ -d "$out/res" ] && [ -n "$(find "$out/res" -type f | head -1)" ]; then
      res_args+=(-S "$out/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
