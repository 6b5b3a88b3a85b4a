#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as the Android build would, for Maven's
# generate-sources phase: unpacks the AARs that maven-dependency-plugin copied to target/aars
# (and target/test-aars, for the tests), puts their classes on the classpath, pins every resource
# of src/main/res to the id that the committed R.java gives it, packs target/resources.ap_ (read
# by Robolectric) and writes the libraries' R classes to target/generated-sources/aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
R_JAVA=src/main/java/com/daltelix/editor/writeurduonphoto/R.java
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" "$T/test-aar" "$T/aapt-r" "$T/pinned-res" "$T/generated-sources/aapt"
mkdir -p "$T/classes" "$T/aapt-r" "$T/pinned-res/values" "$T/generated-sources/aapt"

res_dirs=()
packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know the <id name="x"/> form
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# AARs that only the tests use (Robolectric's) give their classes to the test classpath.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  if [ ! -f "$T/aars/$(basename "$aar")" ]; then
    unzip -qo -d "$T/test-aar" "$aar" classes.jar
    unzip -qo -d "$T/test-classes" "$T/test-aar/classes.jar"
  fi
done

# The names each resource type defines in src/main/res.
defined() {
  case "$1" in
    color|dimen|string|style)
      cat src/main/res/values*/*.xml | sed -n "s/.*<$1 name=\"\([^\"]*\)\".*/\1/p" | tr . _ ;;
    id)
      awk '/class id /,/private id/' "$R_JAVA" | sed -n 's/.* int \([A-Za-z0-9_]*\) = .*/\1/p' ;;
    *)
      for f in src/main/res/"$1"*/*; do if [ -f "$f" ]; then basename "${f%%.*}"; fi; done ;;
  esac
}

# public.xml: each defined resource at its R.java id. aapt v1 wants type slot 0x01 for attr, where
# R.java has its anims; each anim is pinned there as an attr that refers to the real animation.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for type in $(sed -n 's/.*public static final class \([a-z]*\) {.*/\1/p' "$R_JAVA"); do
    names=" $(defined "$type" | sort -u | tr '\n' ' ') "
    awk "/class $type /,/private $type\\(/" "$R_JAVA" \
      | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' \
      | while read -r name id; do
          case "$names" in *" $name "*) ;; *) continue ;; esac
          hex=$(printf '0x%08x' "$id")
          resname=$name
          [ "$type" = style ] && resname=${name//_/.}
          case "$type" in
            id) echo "  <item type=\"id\" name=\"$name\"/>"
                echo "  <public type=\"id\" name=\"$name\" id=\"$hex\"/>" ;;
            anim) echo "  <item type=\"attr\" name=\"$name\" format=\"reference\">@anim/$name</item>"
                  echo "  <public type=\"attr\" name=\"$name\" id=\"$hex\"/>" ;;
            *) echo "  <public type=\"$type\" name=\"$resname\" id=\"$hex\"/>" ;;
          esac
        done
  done
  echo '</resources>'
} > "$T/pinned-res/values/public.xml"

aapt package -f --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S "$T/pinned-res" -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -J "$T/aapt-r" -F "$T/resources.ap_"

# Every library's R class holds the same merged ids; the committed R.java stays the app's R class.
for package in "${packages[@]}"; do
  dir="$T/generated-sources/aapt/${package//.//}"
  mkdir -p "$dir"
  sed "s/^package .*;/package $package;/" "$T/aapt-r/R.java" > "$dir/R.java"
done
