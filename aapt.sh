#!/usr/bin/env bash
# Makes R and the resource APK with Debian's aapt from src/main/res and the AARs' resources, puts the AARs'
# classes on the class path, and writes Robolectric's test_config.properties. Run by Maven in generate-sources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
libs=$target/aapt/libs
trap 'rm -rf "$target/aars"' EXIT
stamp=$target/aapt/resources.ap_
if [ -f "$stamp" ] && [ -f "$target/test-classes/com/android/tools/test_config.properties" ] && [ -d "$target/classes/androidx" ] &&
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$base/pom.xml" "$0" -newer "$stamp" -print -quit)" ]; then
  exit 0  # up to date
fi
rm -rf "$libs" "$target/generated-sources/aapt"
mkdir -p "$libs" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"
res_args=() packages=()
for scope in compile runtime; do
  for aar in "$target"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$libs/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ]; then
      # aapt v1 knows neither aapt2's <id> shorthand nor android:lStar, nor a format on a framework attr.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' \
        -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
for aar in "$target"/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo -p "$aar" classes.jar > "$target/aapt/test.jar" && unzip -qo "$target/aapt/test.jar" -d "$target/test-classes"
done
rm -f "$target/classes/module-info.class"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/aapt" -F "$target/aapt/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=com.brimerex.video.editor.mvmaker
EOT
