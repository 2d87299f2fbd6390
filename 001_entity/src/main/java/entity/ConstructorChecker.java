/*
 * Loads every compiled class found under ./bin/entity and reports each one, apart from interfaces,
 * enums and annotations, that declares no no-argument constructor. main creates a class loader
 * over ./bin, and findClassFiles gathers the .class files recursively. Each path is then turned
 * into a class name, loaded and probed with reflection. Problems go to standard error, and a
 * missing constructor or an unloadable class does not stop the loop.
 */
package entity;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class ConstructorChecker {

    public static void main(String[] args) {
        // Relative path, resolved against the directory the program is started from.
        File binDir = new File("./bin");
        
        try {
            // 1. Setup a ClassLoader over the compiled classes directory
            URL[] urls = new URL[]{ binDir.toURI().toURL() };
            
            try (URLClassLoader loader = new URLClassLoader(urls)) {
                
                // 2. Scan the directory for all .class files
                List<File> classFiles = new ArrayList<>();
                // Only bin/entity is searched, but names are taken relative to bin, so
                // bin/entity/DepartmentDao.class becomes entity.DepartmentDao.
                findClassFiles(new File(binDir, "entity"), classFiles);
                
                // 3. Verify each class
                for (File classFile : classFiles) {
                    // Convert file path back to a Java class name
                    String className = binDir.toURI().relativize(classFile.toURI()).getPath()
                                        .replace('/', '.')
                                        .replace('\\', '.')
                                        .replace(".class", "");
                    
                    try {
                        Class<?> clazz = loader.loadClass(className);
                        
                        // Skip interfaces, enums and annotations
                        if (clazz.isInterface() || clazz.isEnum() || clazz.isAnnotation()) {
                            continue;
                        }
                        
                        // getDeclaredConstructor with no arguments also finds private
                        // constructors; abstract classes are not skipped and are checked too.
                        try {
                            // getDeclaredConstructor() checks the class itself, not inherited ones
                            clazz.getDeclaredConstructor();
                        } catch (NoSuchMethodException e) {
                            System.err.println("FAIL: Missing default constructor in -> " + className);
                        }
                    } catch (ClassNotFoundException | NoClassDefFoundError e) {
                        // Also reached when reflection on a loaded class throws
                        // NoClassDefFoundError, because the inner try catches only
                        // NoSuchMethodException.
                        System.err.println("Could not load class: " + className);
                    }
                }
            }
            System.out.println("Check complete.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void findClassFiles(File dir, List<File> list) {
        // Null when the directory is missing or unreadable; that is treated as empty, so the run
        // then just prints Check complete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    findClassFiles(f, list);
                } else if (f.getName().endsWith(".class")) {
                    list.add(f);
                }
            }
        }
    }
}
