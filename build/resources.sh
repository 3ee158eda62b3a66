#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, res for aapt) and runs Debian's aapt
# over the app's and the libraries' resources: it writes every R and the resource package that
# Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=() packages=()
unpack() { # aar, class output folder
  local dir="$t/aar/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  if [ "$2" = "$t/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  return 0
}
for aar in "$t"/aars/main/*.aar; do unpack "$aar" "$t/classes"; done
# Test scope copies the main AARs too; only those that main lacks go onto the test class path
# (test-libs, kept apart from test-classes, which surefire scans for tests).
for aar in "$t"/aars/test/*.aar; do [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-libs"; done
# com.solradex and the stand-ins' packages that hold an R (stubs/) share the app's ids.
extra=$(IFS=:; echo "${packages[*]}"):com.solradex:com.appnext.ads.mediation.admob
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.pelvolin.status
PROPS
