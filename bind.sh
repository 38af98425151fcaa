#!/usr/bin/env bash
# Makes view-binding classes in $1 from the layouts: activity_login.xml -> ActivityLoginBinding, a field per id.
for f in src/main/res/layout/*.xml; do
  n=$(basename $f .xml) d=$1/com/miralio/shopify/databinding
  c=$(sed -E 's/(^|_)(.)/\U\2/g' <<< $n)Binding
  mkdir -p $d
  tr '\n<' ' \n' < $f | sed -nE 's/^([A-Za-z.]+) .*android:id="@\+id\/(\w+)".*/\1 \2/p' | awk -v c=$c -v n=$n '
    { f = f "    public final " $1 " " $2 ";\n"; s = s "        " $2 " = root.findViewById(R.id." $2 ");\n" }
    END { printf "package com.miralio.shopify.databinding;\nimport android.view.*;\nimport android.widget.*;\n" \
      "import android.webkit.*;\nimport com.miralio.shopify.R;\n\npublic final class %s {\n    public final View root;\n%s" \
      "    private %s(View root) {\n        this.root = root;\n%s    }\n    public static %s inflate(LayoutInflater inflater) {\n" \
      "        return new %s(inflater.inflate(R.layout.%s, null, false));\n    }\n}\n", c, f, c, s, c, c, n }' > $d/$c.java || exit 1
done
