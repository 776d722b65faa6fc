#!/usr/bin/env bash
# Makes what Maven cannot: unpacks the AARs' classes onto the class paths, makes R and target/resources.ap_
# with aapt, and writes the Robolectric config and the compile class path (target/cp.txt).
set -euo pipefail
T=${1:-target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/x
res=(); pkgs=()
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
  d=$T/aar/x/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  out=$T/classes; case "$a" in $T/aar/test/*) out=$T/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ $out = $T/classes ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
p=$(pwd)
echo "$(cat $T/cp-deps.txt):$T/classes" > $T/cp.txt
gen=$T/generated-sources/r
mkdir -p $T/aapt-gen
aapt package -f -m --auto-add-overlay -J $T/aapt-gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -F $T/resources.ap_
# the tracked com/zalvobex/xukang/Manifest.java stays the app's own
rm -f $T/aapt-gen/com/zalvobex/xukang/Manifest.java
rm -rf $gen && mv $T/aapt-gen $gen
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$p/src/main/AndroidManifest.xml
android_merged_resources=$p/src/main/res
android_merged_assets=$p/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.zalvobex.xukang
EOT
