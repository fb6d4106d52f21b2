#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved and runs Debian's aapt on the app's and the AARs' resources.
# $1: main-scope AARs, $2: test-scope AARs (colon-separated), $3: framework-res.apk
set -euo pipefail
target=target
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes"
res_args=() packages=()
unpack() { # scope aar classes-dir
  local name dir
  name=$(basename "$(dirname "$(dirname "$2")")")
  name="$(basename "$(dirname "$(dirname "$(dirname "$2")")")").$name"
  dir=$target/aar/$1/$name
  mkdir -p "$dir"
  unzip -qo "$2" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
  done
  if [ "$1" = main ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  return 0
}
IFS=: read -ra main_aars <<< "$1"
IFS=: read -ra test_aars <<< "$2"
for aar in "${main_aars[@]}"; do [ -n "$aar" ] && unpack main "$aar" "$target/classes"; done
for aar in "${test_aars[@]}"; do [ -n "$aar" ] && unpack test "$aar" "$target/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$3" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# the first commit holds its own Manifest.java
rm -f "$gen/cn/com/galvetix/zzsj/Manifest.java"
