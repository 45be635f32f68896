#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and runs Debian's aapt: R for the app and every library, and the resource
# apk with the merged manifest that Robolectric loads (com/android/tools/test_config.properties). Run by pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aars $T/generated-sources/r $T/lib-ids/values

unpack() { # aar, classes dir; prints the unpacked folder
  local aar=$1 dir=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
  done
  echo "$dir"
}

main=$(tr ':' '\n' < $T/aar-main.txt | grep -v '^$' || true)
res_args=(-S src/main/res)
packages=()
for aar in $main; do
  dir=$(unpack "$aar" $T/classes)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 rejects some aapt 2 forms: rewrite a copy of the library res, meaning unchanged
    if [ ! -d "$dir/res-aapt1" ]; then
      cp -r "$dir/res" "$dir/res-aapt1"
      find "$dir/res-aapt1" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} +
    fi
    res_args+=(-S "$dir/res-aapt1")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# ids that library layouts use before their @+id
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aars/*/res-aapt1 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > $T/lib-ids/values/ids.xml
res_args+=(-S $T/lib-ids)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} $( [ -d src/main/assets ] && echo "-A src/main/assets") -J $T/generated-sources/r -F $T/resources.ap_ 2> >(grep -v 'warning' >&2)

# AARs only the tests use
test_only=$(comm -13 <(echo "$main" | sort) <(tr ':' '\n' < $T/aar-test.txt | grep -v '^$' | sort))
for aar in $test_only; do unpack "$aar" $T/test-classes > /dev/null; done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=io.dcloud.H58D4092F
EOF
