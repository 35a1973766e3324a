#!/bin/sh
# Re-pins every resource that src/main/res defines to the id that R.java gives it (run after changing res/).
cd "$(dirname "$0")/.." || exit 1
python3 ../shared/tools/gen_public_xml.py src/main/java/cn/quaronor/business/R.java src/main/res --defined-only \
    --ids-xml src/main/res/values/ids.xml > src/main/res/values/public.xml.new && mv src/main/res/values/public.xml.new src/main/res/values/public.xml
