/*
 * Stand-in for the host point-of-sale program (not in this repository): writes a text file, creating its folder if missing.
 */
package br.com.nfce.classes.biblioteca;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BibliotecaArquivo {

    public static void createFile(String path, String content, String fileName) throws IOException {
        Path pasta = Files.createDirectories(Paths.get(path));
        Files.writeString(pasta.resolve(fileName), content, StandardCharsets.UTF_8);
    }
}
