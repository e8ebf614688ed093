#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts Maven cannot do itself: unpacks each AAR's
# classes onto the class path, compiles the app's and the libraries' resources with aapt into
# target/app.ap_ and R.java files, and tells Robolectric where the packaged resources are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-libs" "$t/test-classes/com/android/tools" "$t/aar-res" "$t/generated-sources/r"
res_args=() packages=()
# material first: on a clash the first -S wins, and material overrides appcompat
for aar in "$t"/aars/material-*.aar $(ls "$t"/aars/*.aar | grep -v /material-); do
  name=$(basename "$aar" .aar)
  dir="$t/aar-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" classes.jar 'libs/*.jar' AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  case "$name" in monitor-*|espresso-idling-resource-*) out="$t/test-libs" ;; *) out="$t/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.belnebex.cricketlivelinee\n' \
  "$(pwd)/$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
