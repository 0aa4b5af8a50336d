#!/usr/bin/env bash
# Build step for Maven (called by maven-antrun-plugin at generate-sources): unpacks the AAR
# dependencies, lets Debian's aapt v1 link the app's and the libraries' resources into
# target/<name>.ap_ and generate R, and puts the AARs' classes where Maven's class paths see them.
#   $1 main AARs (path list, dependents first)  $2 test-only AARs  $3 target dir  $4 R dir
#   $5 framework-res.apk
set -euo pipefail
main_aars=$1 test_aars=$2 target=$3 rdir=$4 framework=$5
root=$(cd "$(dirname "$0")/.." && pwd)
aardir=$target/aar
mkdir -p "$aardir" "$target/classes" "$target/test-classes" "$rdir"

unpack() { # $1 aar, $2 classes folder; echoes the unpacked folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$aardir/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    # aapt v1 can't read these three forms: rewrite them.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2> /dev/null
  done
  echo "$dir"
}

res_args=() packages=() assets="$target/assets"
rm -rf "$assets" && mkdir -p "$assets"
IFS=: read -ra list <<< "$main_aars"
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$target/classes")
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R.java is one of the project's own sources.
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
done
IFS=: read -ra list <<< "$test_aars"
for aar in "${list[@]}"; do
  case ":$main_aars:" in *":$aar:"*) continue;; esac
  [ -n "$aar" ] && unpack "$aar" "$target/test-classes" > /dev/null
done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$assets" -I "$framework" -J "$rdir" --extra-packages "$extra" \
  -F "$target/sylero.ap_"
