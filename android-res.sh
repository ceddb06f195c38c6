#!/bin/bash
# Called by Maven (generate-sources). Unpacks every AAR listed in target/aars.txt
# (written by maven-dependency-plugin:build-classpath, in Maven's class-path order),
# copies each AAR's classes.jar (+ libs/*.jar) into target/classes, and runs
# Debian's aapt over the app's res plus every AAR's res, writing R.java for
# com.main and every library package, and target/resources.ap_ (for Robolectric).
set -euo pipefail
BASE=${1:?basedir}
OUT=${2:?build dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

AARS=$OUT/aars; GEN=$OUT/generated-sources/r; CLASSES=$OUT/aarclasses
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$CLASSES"

res_args=(); pkgs=()
mapfile -t aar_files < <(tr ':' '\n' < "$OUT/aars.txt")
for aar in "${aar_files[@]}"; do
  [ -n "$aar" ] || continue
  d=$AARS/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  # library classes go where javac and surefire already look
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$CLASSES"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    # aapt (v1) rejects three things that newer AARs (made for aapt2) contain:
    #  <id name="x"/>  -> <item type="id" name="x"/>      (lifecycle 2.3, savedstate 1.1)
    #  <attr format="float" name="android:alpha"/> in a declare-styleable -> drop the format (constraintlayout 2.0)
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;' {} +
    #  forward references "@id/x" in layouts -> "@+id/x"  (material 1.4 time picker)
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
  fi
  # a library's code uses its own R class when its R.txt lists anything
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
mkdir -p "$OUT/classes"; cp -r "$CLASSES/." "$OUT/classes/"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.main' | sort -u | paste -sd: -)

# assets: src/main/assets plus the databases made from src/main/sql/<path>.sql (asset <path>)
ASSETS=$OUT/apk/assets; rm -rf "$OUT/apk"; mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
if [ -d "$BASE/src/main/sql" ]; then
  command -v sqlite3 >/dev/null || { echo "sqlite3 missing: apt-get install -y sqlite3" >&2; exit 1; }
  while IFS= read -r sql; do
    rel=${sql#"$BASE/src/main/sql/"}; db=$ASSETS/${rel%.sql}
    mkdir -p "$(dirname "$db")"; sqlite3 -bail "$db" < "$sql"
  done < <(find "$BASE/src/main/sql" -name '*.sql' | sort)
fi
echo "$extra" > "$OUT/extra-packages.txt"; printf '%s\n' "${res_args[@]}" > "$OUT/res-args.txt"
# -S: the first directory wins over the later ones (app first, then libraries in class-path order)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
# assets are added after packaging: aapt's -A refuses names that differ only in case
# (fonts/bangla/Bangla.ttf and bangla.ttf are both opened by the code)
(cd "$OUT/apk" && find assets -type f -print0 | sort -z | xargs -0 -r aapt add "$OUT/resources.ap_" >/dev/null)
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(unzip -l "$OUT/resources.ap_" | tail -1 | awk '{print $2}') entries in resources.ap_"
