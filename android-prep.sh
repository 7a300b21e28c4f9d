#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): android-prep.sh BASEDIR APP_PACKAGE ANDROID_ALL_JAR
# Needs target/aar-all.txt and target/aar-main.txt (dependency:build-classpath, includeTypes=aar).
set -euo pipefail
B=$1; PKG=$2; ALLJAR=$3; T=$B/target; MIN_SDK=${MIN_SDK:-24}; TARGET_SDK=${TARGET_SDK:-35}
FW=/usr/share/android-framework-res/framework-res.apk; GEN=$T/generated-sources/aapt; OUT=$T/robolectric
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get install -y -q aapt android-framework-res unzip >/dev/null || { apt-get update -q && apt-get install -y -q aapt android-framework-res unzip; }
fi
rm -rf $T/aar $GEN $OUT; mkdir -p $T/aar $GEN $OUT/app $T/classes $T/test-classes/com/android/tools
RES=(); EXTRA=(); TESTMF=(); declare -A SEEN; MAIN=" $(tr ':' ' ' < $T/aar-main.txt) "
for f in $(tr ':' ' ' < $T/aar-all.txt); do                      # every AAR of the resolved tree
  d=$T/aar/$(basename $f .aar); unzip -q -o $f -d $d
  if [[ "$MAIN" == *" $f "* ]]; then dest=$T/classes; else dest=$T/test-classes; TESTMF+=($d/AndroidManifest.xml); fi
  for j in $d/classes.jar $d/libs/*.jar; do                       # classes go straight into the output dirs
    [ -f $j ] || continue
    for m in $(unzip -Z1 $j 'META-INF/*.kotlin_module' 2>/dev/null || true); do   # would silently hide top-level functions
      [ -z "${SEEN[$m]:-}" ] || { echo "android-prep: $m in two AARs" >&2; exit 1; }; SEEN[$m]=1; done
    unzip -q -o $j -d $dest
  done
  if [ -d $d/res ]; then                                           # aapt1 cannot read two AAPT2-only forms
    find $d/res -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    RES+=(-S $d/res)
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -s $d/R.txt ] && [ "$p" != com.android.billingclient ] && EXTRA+=($p)   # billing's R is hand-kept in src/main/java
done
# manifest for aapt + Robolectric: add package (AGP "namespace"), uses-sdk, and the activities of test-only AARs
if grep -qzE '<manifest[^>]*package=' $B/src/main/AndroidManifest.xml; then cp $B/src/main/AndroidManifest.xml $OUT/app/AndroidManifest.xml
else sed -E "0,/<manifest([[:space:]>])/s##<manifest package=\"$PKG\"\1#" $B/src/main/AndroidManifest.xml > $OUT/app/AndroidManifest.xml; fi
grep -q '<uses-sdk' $OUT/app/AndroidManifest.xml || sed -i "s#<application#<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" />\n    <application#" $OUT/app/AndroidManifest.xml
awk '/<activity/{p=1;o=1} p{print} p&&o&&/>/{o=0; if(/\/>[[:space:]]*$/){p=0}} p&&/<\/activity>/{p=0}' /dev/null "${TESTMF[@]}" > $OUT/test-activities.xml
awk -v f=$OUT/test-activities.xml '/<\/application>/{while((getline l < f)>0) print l} {print}' $OUT/app/AndroidManifest.xml > $OUT/AndroidManifest.xml
ASSETS=(); [ -d $B/src/main/assets ] && ASSETS=(-A $B/src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M $OUT/AndroidManifest.xml -S $B/src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -F $OUT/resources.ap_ -J $GEN --extra-packages "$(IFS=:; echo "${EXTRA[*]}")"
# keep AndroidX's R.styleable.ColorStateListItem_android_lStar (attr removed above; alias it to app:lStar)
for r in $(grep -rl 'int ColorStateListItem_lStar *=' $GEN || true); do
  sed -i -E 's/(public static final int ColorStateListItem_lStar *= *([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar = \2;/' $r; done
# the hand-written app R must agree with aapt's ids (public.xml); then drop aapt's app R
APPR=$GEN/${PKG//.//}/R.java; MYR=$B/src/main/java/${PKG//.//}/R.java
ids() { awk 'match($0,/class [A-Za-z_]+/){c=substr($0,RSTART+6,RLENGTH-6)} match($0,/int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/){s=substr($0,RSTART+4,RLENGTH-4); gsub(/ /,"",s); split(s,kv,"="); print c"."kv[1]"="tolower(kv[2])}' "$1" | sort; }
BAD=$(for r in $MYR $B/src/main/java/com/android/billingclient/R.java; do ids $r; done | sort | comm -23 - <(ids $APPR))
[ -z "$BAD" ] || { echo "android-prep: hand-kept R ids that differ from aapt's or are missing there (public.xml pins them):" $BAD >&2; exit 1; }
rm $APPR
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
V=$(basename $ALLJAR .jar); echo "org.robolectric\\:android-all\\:${V#android-all-}=$ALLJAR" > $T/test-classes/robolectric-deps.properties
echo "android-prep: $(wc -w < <(tr ':' ' ' < $T/aar-all.txt)) AARs, ${#RES[@]} res args, ${#EXTRA[@]} library R classes"
