#!/usr/bin/env bash
# Makes the view-binding classes in $1 from the layouts, as Android's build does:
# activity_login.xml -> ActivityLoginBinding, with a field for each view that has an android:id.
for f in src/main/res/layout/*.xml; do
  n=$(basename $f .xml) c=$(sed -E 's/(^|_)(.)/\U\2/g' <<< $(basename $f .xml))Binding d=$1/com/miralio/shopify/databinding
  mkdir -p $d
  tr '\n<' ' \n' < $f | sed -nE 's/^([A-Za-z.]+) .*android:id="@\+id\/(\w+)".*/\1 \2/p' | awk -v c=$c -v n=$n '
    { f = f "    public final " $1 " " $2 ";\n"; s = s "        " $2 " = root.findViewById(R.id." $2 ");\n" }
    END { printf "package com.miralio.shopify.databinding;\nimport android.view.*;\nimport android.widget.*;\nimport android.webkit.*;\nimport com.miralio.shopify.R;\n\n" \
      "public final class %s {\n    public final View root;\n%s\n    private %s(View root) {\n        this.root = root;\n%s    }\n\n" \
      "    public static %s inflate(LayoutInflater inflater) {\n        return new %s(inflater.inflate(R.layout.%s, null, false));\n    }\n}\n", c, f, c, s, c, c, n }' > $d/$c.java || exit 1
done
