#!/usr/bin/env bash
# 资源步骤: 解开每个 AAR, 把 classes.jar 放进 target/classes, 让 aapt 1 读得懂 AAR 的 res,
# 再用一次 aapt 为应用和每个 AAR 包生成 R, 并写出 Robolectric 读取的资源 APK。
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar-x/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes"; fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    res_args+=(-S "$dir/res")
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# aapt 1 拒收非 ASCII 的文件名 (如 用户协议.txt): 只把它收的交给它, 其余随后以 UTF-8 名字加进资源 APK
assets=()
others=()
rm -rf "$target/assets-aapt" "$target/assets-jar"
if [ -d src/main/assets ]; then
  while IFS= read -r -d '' f; do
    rel=${f#src/main/assets/}
    if LC_ALL=C grep -q '[^ -~]' <<<"$rel"; then dest=$target/assets-jar/assets/$rel; others+=("assets/$rel")
    else dest=$target/assets-aapt/$rel; fi
    mkdir -p "$(dirname "$dest")"; cp "$f" "$dest"
  done < <(find src/main/assets -type f -print0)
  assets=(-A "$target/assets-aapt")
fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
[ ${#others[@]} -eq 0 ] || (cd "$target/assets-jar" && jar u0f "$target/resources.ap_" "${others[@]}")
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
