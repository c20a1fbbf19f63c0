"""Build helper: makes AAR resources readable by Debian's aapt v1 (API 29), or, with
--framework ANDROID_ALL_JAR OUT, writes a small resource package 'android' that declares the
public attrs and colours android-all has and framework-res.apk lacks, under android-all's ids."""
import os, re, subprocess, sys

def fix_aars(root):
    files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs
             if f.endswith('.xml') and os.sep + 'res' + os.sep in os.path.join(d, f)]
    macros = {}
    for p in files:
        s = open(p, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
            macros[m.group(1)] = m.group(2).strip()
    for p in files:
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        t = re.sub(r'<id name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', t)
        t = re.sub(r'<id name=("[^"]+")\s*>\s*</id>', r'<item type="id" name=\1/>', t)
        t = re.sub(r'<dimen name=("[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" name=\1>\2</item>', t)
        t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
        if os.sep + 'layout' in p:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)

def framework(jar, out):
    if os.path.exists(os.path.join(out, 'res/values/public.xml')):
        return
    fw = subprocess.run(['aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk'],
                        capture_output=True, text=True).stdout
    have = set(k.replace('^attr-private', 'attr') for k in re.findall(r'android:((?:attr|color|\^attr-private)/\w+)', fw))
    lines = []
    for kind in ('attr', 'color'):
        jp = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$' + kind], capture_output=True, text=True).stdout
        for name, val in re.findall(r'public static final int (\w+) = (-?\d+);', jp):
            if kind + '/' + name in have:
                continue
            decl = f'<attr name="{name}" format="float|integer|boolean|color|dimension|reference|string|enum|flags"/>' \
                if kind == 'attr' else f'<color name="{name}">#ff000000</color>'
            lines.append(decl + f'<public type="{kind}" name="{name}" id="0x{int(val) & 0xffffffff:08x}"/>')
    os.makedirs(os.path.join(out, 'res/values'), exist_ok=True)
    open(os.path.join(out, 'res/values/public.xml'), 'w').write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    open(os.path.join(out, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>\n')

if sys.argv[1] == '--framework':
    framework(sys.argv[2], sys.argv[3])
else:
    fix_aars(sys.argv[1])
