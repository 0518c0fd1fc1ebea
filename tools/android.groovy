// Android build steps for Maven, run by gmavenplus in generate-sources:
// unpacks the AARs onto the class paths (with old android.support names mapped to androidx),
// runs Debian's aapt for R.java and the resource package, and points Robolectric at that package.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.*
import org.objectweb.asm.commons.*
import java.util.zip.*

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/r')
aarDir.mkdirs(); genDir.mkdirs()

// Prefix table, first match wins: the android.support classes that calligraphy, circleindicator,
// OneSignal 3.x and glide 3.7.0 use, under their androidx names.
def table = [
    ['android/support/annotation/', 'androidx/annotation/'],
    ['android/support/v7/widget/CardView', 'androidx/cardview/widget/CardView'],
    ['android/support/v7/widget/', 'androidx/appcompat/widget/'],
    ['android/support/v7/app/', 'androidx/appcompat/app/'],
    ['android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'],
    ['android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'],
    ['android/support/v4/view/PagerAdapter', 'androidx/viewpager/widget/PagerAdapter'],
    ['android/support/v4/view/', 'androidx/core/view/'],
    ['android/support/customtabs/', 'androidx/browser/customtabs/'],
    ['android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'],
    ['android/support/v4/app/DialogFragment', 'androidx/fragment/app/DialogFragment'],
    ['android/support/v4/app/', 'androidx/core/app/'],
    ['android/support/v4/content/WakefulBroadcastReceiver', 'androidx/legacy/content/WakefulBroadcastReceiver'],
    ['android/support/v4/widget/ViewDragHelper', 'androidx/customview/widget/ViewDragHelper'],
    ['android/support/v4/widget/', 'androidx/core/widget/'],
]
def mapName = { String n -> def e = table.find { n.startsWith(it[0]) }; e ? e[1] + n.substring(e[0].length()) : n }
def remapper = new Remapper() {
    String map(String n) { mapName(n) }
    Object mapValue(Object v) {
        if (v instanceof String && v.startsWith('android.support.')) {
            def m = mapName(v.replace('.', '/'))
            if (m != v.replace('.', '/')) return m.replace('/', '.')
        }
        super.mapValue(v)
    }
}
def jetify = { File from, File to ->
    new ZipOutputStream(new FileOutputStream(to)).withCloseable { out ->
        new ZipFile(from).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                byte[] bytes = zip.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name)); out.write(bytes); out.closeEntry()
            }
        }
    }
}
def needsJetify = { a -> a.artifactId in ['calligraphy', 'circleindicator', 'OneSignal', 'glide'] }
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes }
        }
    }
}

def handler = new DefaultArtifactHandler('jar'); handler.addedToClasspath = true
def artifacts = new LinkedHashSet(project.artifacts)
def resDirs = []
def packages = []
project.artifacts.each { a ->
    if (a.type == 'aar') {
        def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
        def done = new File(dir, '.unpacked')
        if (!done.exists()) {
            dir.deleteDir()
            unzip(a.file, dir)
            // aapt1 takes ids only in the <item type="id"> form.
            if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                    def t = f.getText('UTF-8')
                    def n = t.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                    if (n != t) f.setText(n, 'UTF-8')
                }
            }
            if (needsJetify(a)) {
                def plain = new File(dir, 'classes.jar')
                def old = new File(dir, 'classes-support.jar')
                plain.renameTo(old); jetify(old, plain)
            }
            done.text = ''
        }
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.eachWithIndex { jar, i ->
            def extra = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar', "classes$i", handler)
            extra.file = jar
            artifacts << extra
        }
        def res = new File(dir, 'res')
        if (a.scope != 'test' && res.list()?.length) {
            resDirs << res
            packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        }
    } else if (needsJetify(a)) {
        def jar = new File(aarDir, "${a.artifactId}-${a.version}-androidx.jar")
        if (!jar.exists()) jetify(a.file, jar)
        a.file = jar
    }
}
project.resolvedArtifacts = artifacts

// Sources: the app, the library stand-ins and R; the API stand-in server goes with the tests.
project.addCompileSourceRoot(new File(base, 'stubs/libs/java').path)
project.addCompileSourceRoot(genDir.path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)

def apk = new File(target, 'resources.ap_')
def cmd = [project.properties['aapt'], 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['framework.res'],
           '-J', genDir.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path] +
          resDirs.collectMany { ['-S', it.path] } +
          ['-A', new File(base, 'src/main/assets').path,
           '--extra-packages', packages.unique().join(':')]
def proc = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
def output = proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + output)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.absolutePath}\n"
