#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources, cwd = basedir) after the AARs were copied to target/aar/{main,test}:
# AAR classes.jar -> target/classes | target/test-classes; aapt -> R.java (app + every AAR package + the
# app's other R packages) and target/app.ap_; Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
B=$(pwd)
T="$B/target"
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

explode() { # explode SCOPE CLASSES_DIR
  local dups
  [ -d "$T/aar/$1" ] || return 0
  dups=$(ls "$T/aar/$1" | sed -n -E 's/-[0-9][^-]*(-[^.]*)?\.aar$//p' | sort | uniq -d)
  if [ -n "$dups" ]; then echo "stale AARs in target/aar/$1 ($dups): run mvn clean" >&2; exit 1; fi
  for aar in "$T/aar/$1"/*.aar; do
    [ -f "$aar" ] || continue
    local d="${aar%.aar}" stamp="$2/META-INF/aar/$(basename "$aar")"
    [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ] && continue      # already done
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects <id name=".."/>; API 29 framework-res lacks android:lStar (a local attr
      # android_lStar keeps the R.styleable.ColorStateListItem_android_lStar field androidx.core reads)
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
      # aapt v1 wants an attr once per styleable, and @+id where a layout names an id before it is declared
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -i -ne '
        %seen = () if /<declare-styleable/;
        if (/<attr name="([^"]*)"\s*\/>/) { next if $seen{$1}++ }
        print' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode main "$T/classes"
explode test "$T/test-classes"

res_args=(-S "$B/src/main/res")      # first -S wins: app resources override library ones
# the app's own modules share its resource table: their R classes come from the same run
pkgs=(com.velravik.superapp com.velravik.cloud com.velravik.player com.velravik.video.player com.velravik.ui com.bd.update cn.zallazo.admin)
for d in "$T"/aar/main/*/; do
  [ -d "${d}res" ] || continue
  res_args+=(-S "${d}res")
  p="$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  # androidx.viewpager's R is committed in src/main/java
  [ "$p" = androidx.viewpager ] || pkgs+=("$p")
done
assets=()
if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
