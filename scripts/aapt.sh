#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes, their resources and packages go to aapt, which writes R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  # Unpacked anew when this script changed since, so a change in the steps below reaches old builds.
  if [ ! -d "$dir" ] || [ scripts/aapt.sh -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # An AAR built on the old support library (e.g. MaterialEditText) is jetified to androidx.
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac 'android/support/v7/' >/dev/null; then
      java -cp "target/jetifier/*" scripts/Jetify.java "$aar" "$out/$name-jetified.aar"
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$out/$name-jetified.aar" -d "$dir"
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d target/classes
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# The app's assets (fonts) go into the apk, where Robolectric's asset manager reads them.
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$extra"
