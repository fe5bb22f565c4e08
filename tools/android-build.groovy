// The Android part of the Maven build (there is no Android Gradle plugin and no Android SDK).
// Run by gmavenplus-plugin in phase generate-sources, inside Maven, with `project`, `session`
// and `log` bound. It:
//   1. installs the npm packages that carry Android source (Capacitor) into target/npm, once;
//   2. unpacks every AAR dependency into target/aar/ and puts its classes.jar (and libs/*.jar)
//      on Maven's compile and test class paths in place of the .aar (Maven would leave it off);
//   3. runs Debian's aapt over the app's res/ plus every library's res/ and assets/, which
//      gives target/android/resources.ap_ (the binary resources Robolectric loads) and the
//      app's R.java; then writes an R class for every library package from the library's R.txt
//      with the final ids;
//   4. writes com/android/tools/test_config.properties (read by Robolectric) as a test resource.
//   5. compiles src/main/java less the files that left-out.txt names (see README), plus
//      stubs/java (stand-ins for outside SDKs); stubs/servers goes to the test sources;
//   6. writes target/android/classpath.txt, the start command's class path.
// Settings are Maven properties (see pom.xml): android.manifest, android.res, android.assets,
// android.aapt, android.frameworkRes, android.extraRPackages, android.npmPackages,
// android.sourceLibraries, android.leftOut.
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.model.Resource

def props = project.properties
File base = project.basedir
File target = new File(project.build.directory)
File out = new File(target, "android")
File aarRoot = new File(target, "aar")
def prop = { String k, String d -> (props.getProperty(k) ?: d).trim() }
def rel = { String p -> def f = new File(p); f.absolute ? f : new File(base, p) }
long t0 = System.currentTimeMillis()

def run = { List<String> cmd, File dir = base ->
    def pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
    def proc = pb.start()
    def text = proc.inputStream.text
    int rc = proc.waitFor()
    if (rc != 0) {
        throw new RuntimeException("command failed (" + rc + "): " + cmd.join(" ") + "\n" + text)
    }
    return text
}

// ---------------------------------------------------------------- 1. npm packages with Android source
def npmPackages = prop("android.npmPackages", "").split(/\s+/).findAll { it }
File npmDir = new File(target, "npm")
if (npmPackages) {
    File stamp = new File(npmDir, ".installed")
    String want = npmPackages.join(" ")
    if (!stamp.exists() || stamp.text != want) {
        log.info("npm install " + want)
        npmDir.mkdirs()
        run(["npm", "install", "--prefix", npmDir.path, "--no-audit", "--no-fund", "--no-save", "--legacy-peer-deps",
             "--loglevel=error"] + npmPackages)
        stamp.text = want
    }
}

// Source libraries: "package=dir" pairs; dir is laid out like src/main (java/, res/, assets/).
def sourceLibs = prop("android.sourceLibraries", "").split(/\s+/).findAll { it }.collect {
    def (pkg, dir) = it.split("=", 2)
    [pkg: pkg, dir: rel(dir.replace('{npm}', npmDir.path))]
}
sourceLibs.each { lib ->
    if (!lib.dir.isDirectory()) throw new RuntimeException("source library not found: " + lib.dir)
    def java = new File(lib.dir, "java")
    if (java.isDirectory() && !project.compileSourceRoots.contains(java.path)) {
        project.addCompileSourceRoot(java.path)
    }
}

// ---------------------------------------------------------------- 5. the app's sources, less the left-out list
File javaRoot = new File(base, "src/main/java")
File filtered = new File(target, "src-main")
def skip = rel(prop("android.leftOut", "left-out.txt")).readLines()
        .collect { it.replaceAll(/#.*/, "").trim() }.findAll { it }.collect { it.replaceAll(/\/+$/, "") } as Set
filtered.deleteDir()
javaRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String path = javaRoot.toPath().relativize(f.toPath()).toString()
    String p = path
    while (p) {
        if (skip.contains(p)) return
        int i = p.lastIndexOf('/')
        p = i < 0 ? "" : p.substring(0, i)
    }
    File link = new File(filtered, path)
    link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), f.toPath())
}
project.compileSourceRoots.remove(javaRoot.path)
if (!project.compileSourceRoots.contains(filtered.path)) project.addCompileSourceRoot(filtered.path)
File stubs = new File(base, "stubs/java")
if (stubs.isDirectory() && !project.compileSourceRoots.contains(stubs.path)) project.addCompileSourceRoot(stubs.path)
File servers = new File(base, "stubs/servers")
if (servers.isDirectory() && !project.testCompileSourceRoots.contains(servers.path)) project.addTestCompileSourceRoot(servers.path)

// ---------------------------------------------------------------- 2. AARs onto the class path
def handlers = session.container.lookup(ArtifactHandlerManager)
def jarHandler = handlers.getArtifactHandler("jar")
def readPackage = { File manifest ->
    if (!manifest.exists()) return null
    def dbf = DocumentBuilderFactory.newInstance()
    def doc = dbf.newDocumentBuilder().parse(manifest)
    def pkg = doc.documentElement.getAttribute("package")
    return pkg ?: null
}
// Debian's aapt is aapt 1 (Android 10) and links against framework-res.apk of API 29, while AARs
// are made for aapt 2 and newer platforms. So a copy of each AAR's res/ is made readable for it:
// <id name=..> becomes <item type="id" ..>, repeated attrs in a declare-styleable are dropped,
// and so is every android:X attribute that API 29's framework does not define (e.g. lStar).
File framework = new File(prop("android.frameworkRes", "/usr/share/android-framework-res/framework-res.apk"))
String aapt = prop("android.aapt", "aapt")
if (!framework.isFile() || !System.getenv("PATH").split(File.pathSeparator).any { new File(it, aapt).canExecute() } && !new File(aapt).canExecute()) {
    throw new RuntimeException("Debian's aapt and framework-res.apk are needed: apt-get install aapt android-framework-res")
}
out.mkdirs()
File fwList = new File(out, "framework-attrs.txt")
if (!fwList.exists() || fwList.lastModified() < framework.lastModified()) {
    def dump = run([aapt, "dump", "resources", framework.path])
    fwList.text = (dump =~ /spec resource 0x0101[0-9a-f]+ android:attr\/(\w+)/).collect { it[1] }.toSet().sort().join("\n")
}
def fwAttrs = fwList.readLines() as Set
def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
def unknownAndroidAttr = { String name ->
    name.startsWith("android:") && !fwAttrs.contains(name.substring(8))
}
def sanitizeRes = { File res ->
    // aapt 1 has no <macro>: each @macro/name reference is replaced by the macro's value first
    def macros = [:]
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name.endsWith(".xml") && f.parentFile.name.startsWith("values")) {
            (f.text =~ /<macro name="(\w+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2].trim() }
        }
    }
    // folders for API 30 and newer name framework resources that API 29's framework-res lacks
    res.listFiles().findAll { (it.name =~ /-v(\d+)/).with { m -> m.find() && (m.group(1) as int) > 29 } }*.deleteDir()
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith(".xml")) return
        String t = f.text, u = t
        if (macros && u.contains("@macro/")) u = u.replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] ?: all }
        // aapt 1 wants an id declared (@+id) before a layout refers to it
        if (!f.parentFile.name.startsWith("values")) u = u.replaceAll(/"@id\//, '"@+id/')
        else u = u.replaceAll(/<dimen name="(\w+)">([\d.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        if (u != t) f.text = u
    }
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith(".xml") || f.parentFile.name.startsWith("raw")) return
        def doc = dbf.newDocumentBuilder().parse(f)
        boolean changed = false
        if (f.parentFile.name.startsWith("values")) {
            def kids = doc.documentElement.childNodes
            for (int i = kids.length - 1; i >= 0; i--) {
                def n = kids.item(i)
                if (n.nodeType != org.w3c.dom.Node.ELEMENT_NODE) continue
                if (n.nodeName == "id") {
                    def item = doc.createElement("item")
                    item.setAttribute("type", "id")
                    item.setAttribute("name", n.getAttribute("name"))
                    doc.documentElement.replaceChild(item, n)
                    changed = true
                } else if (n.nodeName in ["macro", "overlayable", "staging-public-group", "staging-public-group-final"]) {
                    doc.documentElement.removeChild(n)
                    changed = true
                } else if (n.nodeName in ["declare-styleable", "style"]) {
                    def seen = [] as Set
                    def children = n.childNodes
                    for (int j = children.length - 1; j >= 0; j--) {
                        def c = children.item(j)
                        if (c.nodeType != org.w3c.dom.Node.ELEMENT_NODE) continue
                        String nm = c.getAttribute("name")
                        String val = c.textContent?.trim() ?: ""
                        if (unknownAndroidAttr(nm) || !seen.add(nm) ||
                                (val =~ /^\?android:attr\/(\w+)$/).with { it.matches() && !fwAttrs.contains(it[0][1]) }) {
                            n.removeChild(c)
                            changed = true
                        } else if (n.nodeName == "declare-styleable" && nm.startsWith("android:") && c.hasAttribute("format")) {
                            c.removeAttribute("format")      // aapt 1: "already defined"
                            changed = true
                        }
                    }
                }
            }
        } else {
            def all = doc.getElementsByTagName("*")
            for (int k = 0; k < all.length; k++) {
                def e = all.item(k)
                def attrs = e.attributes
                for (int j = attrs.length - 1; j >= 0; j--) {
                    def at = attrs.item(j)
                    if (at.namespaceURI == "http://schemas.android.com/apk/res/android" &&
                            !fwAttrs.contains(at.localName)) {
                        e.removeAttributeNode(at)
                        changed = true
                    }
                }
            }
        }
        if (changed) {
            transformer.transform(new javax.xml.transform.dom.DOMSource(doc),
                    new javax.xml.transform.stream.StreamResult(f))
        }
    }
}
final String SANITIZER = "aapt1-v5"

def aars = []          // [pkg, dir] in dependency order
def extraJars = []
project.artifacts.findAll { it.type == "aar" }.each { a ->
    File dir = new File(aarRoot, a.groupId + "/" + a.artifactId + "-" + a.version)
    File stamp = new File(dir, ".unpacked")
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified() || stamp.text != a.id + " " + SANITIZER) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory || e.name.startsWith("jni/") || e.name.contains("..")) return
                File f = new File(dir, e.name)
                f.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> f.withOutputStream { os -> os << ins } }
            }
        }
        if (new File(dir, "res").isDirectory()) sanitizeRes(new File(dir, "res"))
        stamp.text = a.id + " " + SANITIZER
    }
    File classes = new File(dir, "classes.jar")
    if (classes.exists()) {
        a.file = classes                 // Maven puts it on every class path from now on
        a.artifactHandler = jarHandler
    }
    File libs = new File(dir, "libs")
    if (libs.isDirectory()) {
        libs.listFiles().findAll { it.name.endsWith(".jar") }.sort().each { j ->
            def extra = new DefaultArtifact(a.groupId, a.artifactId + "__" + j.name - ".jar", a.version,
                    a.scope, "jar", null, jarHandler)
            extra.file = j
            extraJars << extra
        }
    }
    aars << [pkg: readPackage(new File(dir, "AndroidManifest.xml")), dir: dir, id: a.id]
}
if (extraJars) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extraJars)
    project.resolvedArtifacts = all
}

// ---------------------------------------------------------------- 3. aapt and the R classes
File manifest = rel(prop("android.manifest", "src/main/AndroidManifest.xml"))
String appPkg = readPackage(manifest)
File appRes = rel(prop("android.res", "src/main/res"))
File appAssets = rel(prop("android.assets", "src/main/assets"))
File genDir = new File(target, "generated-sources/android-r")
def extraRPackages = prop("android.extraRPackages", "").split(/[\s,:]+/).findAll { it }
File apk = new File(out, "resources.ap_")

def assetDirs = [appAssets] + sourceLibs.collect { new File(it.dir, "assets") } + aars.collect { new File(it.dir, "assets") }
// Resource directories, highest priority first: the app, source libraries, then AARs.
def resDirs = [appRes] + sourceLibs.collect { new File(it.dir, "res") } + aars.collect { new File(it.dir, "res") }
resDirs = resDirs.findAll { it.isDirectory() && it.list().length > 0 }

// -f overwrite, -m/-J write R.java, --auto-add-overlay let lower-priority -S dirs add new names.
// (No --no-crunch: crunching is what compiles the AARs' raw 9-patch PNGs; it costs < 1 s.)
final List<String> AAPT_FLAGS = ["-f", "-m", "--auto-add-overlay"]

// Skip aapt and the R classes when nothing they read has changed (keeps javac incremental).
def fingerprint = new StringBuilder(SANITIZER + " " + AAPT_FLAGS + "\n" + manifest.path + " " + manifest.lastModified() + "\n" +
        aapt + " " + framework + " " + extraRPackages + "\n" + sourceLibs.collect { it.pkg + "=" + it.dir }.join(" ") + "\n" +
        aars.collect { it.id }.join(" ") + "\n")
(resDirs + assetDirs.findAll { it.isDirectory() }).each { d ->
    long n = 0, newest = 0, size = 0
    d.eachFileRecurse(groovy.io.FileType.FILES) { f -> n++; size += f.length(); newest = Math.max(newest, f.lastModified()) }
    fingerprint << d.path << " " << n << " " << size << " " << newest << "\n"
}
File stampFile = new File(out, "inputs.txt")
boolean upToDate = stampFile.exists() && stampFile.text == fingerprint.toString() && apk.exists() && genDir.isDirectory()
if (!upToDate) {
    // Assets: the app's win over the libraries'; aapt takes one -A directory, so merge them.
    File assets = new File(out, "assets")
    assets.deleteDir()
    assets.mkdirs()
    assetDirs.each { d ->
        if (!d.isDirectory()) return
        d.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            File to = new File(assets, d.toPath().relativize(f.toPath()).toString())
            if (!to.exists()) { to.parentFile.mkdirs(); to.bytes = f.bytes }
        }
    }

    genDir.deleteDir()
    genDir.mkdirs()
    out.mkdirs()
    def cmd = [aapt, "package"] + AAPT_FLAGS + [
               "-M", manifest.path, "-I", framework.path, "-J", genDir.path, "-F", apk.path,
               "--output-text-symbols", out.path]
    resDirs.each { cmd += ["-S", it.path] }
    if (assets.list().length > 0) cmd += ["-A", assets.path]
    new File(out, "aapt-command.txt").text = cmd.join(" ").replaceAll(/ (-[A-Za-z-]+)/, " \\\\\n  \$1") + "\n"
    run(cmd)

    // R.txt of the whole app (final ids) -> an R class per library package, with the symbols that
    // the library's own R.txt names (source libraries, which have no R.txt, get every symbol).
    def finalSymbols = [:]      // "type name" -> [line, int|int[], type, name, value]
    def finalByType = [:].withDefault { [] }
    def styleableEntries = [:].withDefault { [] }   // styleable -> its index entries (they follow it)
    String lastStyleable = null
    new File(out, "R.txt").eachLine { line ->
        def m = line =~ /^(int\[\]|int) (\w+) (\w+) (.*)$/
        if (m) {
            def s = m[0]
            finalSymbols[s[2] + " " + s[3]] = s
            finalByType[s[2]] << s
            if (s[2] == "styleable") {
                if (s[1] == "int[]") lastStyleable = s[3] else styleableEntries[lastStyleable] << s[3]
            }
        }
    }
    // aapt 1 knows no res/navigation: navigation graphs sit in res/xml (root <navigation>) and are
    // also named under R.navigation with the same id.
    new File(appRes, "xml").listFiles()?.findAll { it.name.endsWith(".xml") && it.text =~ /<navigation[\s>]/ }?.each { f ->
        def s = finalSymbols["xml " + (f.name - ".xml")]
        if (s) finalByType["navigation"] << [s[0], s[1], "navigation", s[3], s[4]]
    }
    def writeR = { String pkg, Collection symbols ->
        def byType = symbols.groupBy { it[2] }
        def sb = new StringBuilder("package " + pkg + ";\n\n/** Generated from aapt's R.txt by tools/android-build.groovy. */\n")
        sb << "public final class R {\n    private R() {}\n"
        byType.keySet().sort().each { type ->
            sb << "    public static final class " << type << " {\n        private " << type << "() {}\n"
            byType[type].each { s ->
                String value = s[1] == "int[]" ? "{ " + s[4].replaceAll(/[{}]/, "").trim() + " }" : s[4]
                sb << "        public static final " << s[1] << " " << s[3] << " = " << value << ";\n"
            }
            sb << "    }\n"
        }
        sb << "}\n"
        File f = new File(genDir, pkg.replace('.', '/') + "/R.java")
        f.parentFile.mkdirs()
        f.text = sb.toString()
    }
    def done = [appPkg] as Set
    // Packages whose code imports <package>.R although there is one merged resource set (the
    // app's modules): each gets every symbol, like aapt's --extra-packages. Source libraries too.
    def allSymbols = finalByType.values().collectMany { it }
    (extraRPackages + sourceLibs.collect { it.pkg }).each { pkg ->
        if (done.add(pkg)) writeR(pkg, allSymbols)
    }
    // A library styleable may name a framework attr newer than API 29 (core's ColorStateListItem
    // names android:lStar); aapt dropped it, but the library's code reads its index. Put such attrs
    // back into the library's own copy of the styleable with their ids from android-all (API 35).
    def androidAll = project.artifacts.find { it.groupId == "org.robolectric" && it.artifactId == "android-all" }
    def frameworkAttrIds = null
    def frameworkAttrId = { String name ->
        if (frameworkAttrIds == null) {
            frameworkAttrIds = [:]
            if (androidAll?.file) {
                def cl = new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null)
                cl.loadClass('android.R$attr').fields.each { fld -> frameworkAttrIds[fld.name] = fld.getInt(null) }
            }
        }
        return frameworkAttrIds[name]
    }
    def styleableIds = { String name ->      // final int[] of a styleable, as ints
        def s = finalSymbols["styleable " + name]
        s == null ? null : s[4].replaceAll(/[{}\s]/, "").split(",").findAll { it }.collect { Integer.decode(it) }
    }
    int missingSymbols = 0
    aars.each { lib ->
        File rtxt = new File(lib.dir, "R.txt")
        if (lib.pkg == null || !rtxt.exists() || rtxt.length() == 0 || !done.add(lib.pkg)) return
        def syms = []
        def added = [:].withDefault { [:] }     // styleable -> [entry name: attr id]
        rtxt.eachLine { line ->
            def m = line =~ /^(int\[\]|int) (\w+) (\w+) /
            if (!m) return
            def s = finalSymbols[m[0][2] + " " + m[0][3]]
            if (s) { syms << s; return }
            def fm = m[0][2] == "styleable" ? (m[0][3] =~ /^(\w+?)_android_(\w+)$/) : null
            Integer id = fm ? frameworkAttrId(fm[0][2]) : null
            if (id != null && styleableIds(fm[0][1]) != null) {
                added[fm[0][1]][m[0][3]] = id
            } else {
                missingSymbols++
                log.warn("R symbol " + m[0][2] + " " + m[0][3] + " of " + lib.pkg + " is not in the merged resources; given 0")
                syms << [line, m[0][1], m[0][2], m[0][3], m[0][1] == "int[]" ? "{ }" : "0"]
            }
        }
        added.each { String styleable, Map extra ->
            def ids = styleableIds(styleable)
            // entry name -> attr id, for the entries the final R.txt lists under this styleable
            def entries = [:]
            styleableEntries[styleable].each { String n ->
                int idx = Integer.parseInt(finalSymbols["styleable " + n][4].trim())
                entries[n] = ids[idx]
            }
            entries.putAll(extra)
            def sorted = (ids + extra.values()).unique().sort()
            syms.removeAll { it[2] == "styleable" && (it[3] == styleable || entries.containsKey(it[3])) }
            syms << ["", "int[]", "styleable", styleable, "{ " + sorted.collect { String.format("0x%08x", it) }.join(", ") + " }"]
            entries.each { String n, Integer id -> syms << ["", "int", "styleable", n, String.valueOf(sorted.indexOf(id))] }
            log.debug("R: " + lib.pkg + " styleable " + styleable + " gets framework attrs " + extra.keySet())
        }
        writeR(lib.pkg, syms)
    }

    log.info("android: aapt done, " + done.size() + " R classes")
    stampFile.text = fingerprint.toString()
} else {
    log.info("android: resources unchanged, aapt skipped")
}
if (!project.compileSourceRoots.contains(genDir.path)) project.addCompileSourceRoot(genDir.path)

// ---------------------------------------------------------------- 4. Robolectric's test_config.properties
File testRes = new File(out, "test-resources")
File cfg = new File(testRes, "com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = [
    "android_merged_manifest=" + manifest.absolutePath,
    "android_resource_apk=" + apk.absolutePath,
    "android_custom_package=" + appPkg,
].join("\n") + "\n"
if (!project.testResources.any { it.directory == testRes.path }) {
    def r = new Resource()
    r.directory = testRes.path
    project.addTestResource(r)
}
// ---------------------------------------------------------------- 6. the class path of the start command
// the app's own classes come before the tests' copies of them (the tests' LiveUpdatePublicKeyProvider)
new File(out, "classpath.txt").text = ([project.build.outputDirectory, project.build.testOutputDirectory] +
        project.artifacts.findAll { it.file != null }.collect { it.file.path }).join(File.pathSeparator) + "\n"
log.info("android: " + aars.size() + " AARs, " + resDirs.size() + " res dirs, " +
        (System.currentTimeMillis() - t0) + " ms")
