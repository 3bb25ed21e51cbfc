#!/usr/bin/env bash
# Unpacks the AARs onto the class folders and builds the Android resources with Debian's aapt:
# the app's R, one R per AAR package and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aars/unpacked $t/generated-sources/r
mkdir -p $t/aars/unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/lstar/res/values
res_dirs=()
[ -d src/main/res ] && res_dirs=(-S src/main/res)
for scope in main test; do
  classes=$t/classes; [ $scope = test ] && classes=$t/test-classes
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aars/unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d $classes; fi
    done
    if [ $scope = main ] && [ -d "$dir/res" ]; then
      { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
      res_dirs+=(-S "$dir/res")
    fi
  done
done

# framework-res.apk is API 29: a one-attribute "android" package adds android:lStar (API 31).
cat > $t/lstar/AndroidManifest.xml <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > $t/lstar/res/values/attrs.xml <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -F $t/lstar/lstar.apk 2>&1 | grep -v 'ResourceType W' || true

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $t/lstar/lstar.apk \
  -J $t/generated-sources/r --custom-package com.syvilin.tripplanner --output-text-symbols $t \
  -F $t/resources.ap_ 2>&1 | grep -v -e 'ResourceType W' -e '^$' || true
[ -f $t/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

# Library code reads its own R class: one R.java per AAR package, with the app's ids.
python3 - "$t" <<'PY'
import glob, os, re, sys
t = sys.argv[1]
ids = {}
for line in open(f"{t}/R.txt"):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (kind, value)
done = set()
for rtxt in sorted(glob.glob(f"{t}/aars/unpacked/*/R.txt")):
    manifest = open(os.path.join(os.path.dirname(rtxt), "AndroidManifest.xml")).read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            types.setdefault(parts[1], {})[parts[2]] = ids[(parts[1], parts[2])]
    if not types or package in done:
        continue
    done.add(package)
    out = [f"package {package};", "public final class R {"]
    for typ, entries in sorted(types.items()):
        out.append(f"  public static final class {typ} {{")
        for name, (kind, value) in sorted(entries.items()):
            out.append(f"    public static final {kind} {name} = {value};")
        out.append("  }")
    out.append("}")
    path = f"{t}/generated-sources/r/{package.replace('.', '/')}/R.java"
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out) + "\n")
PY

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.syvilin.tripplanner
PROPS
