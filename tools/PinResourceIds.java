import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step: gives every resource that res/ defines the numeric id that the committed R.java holds.
 * Reads aapt's -P listing of what res/ defines and writes a values file of <public> pins, plus an
 * <item type="id"> for each id that only stands as @+id in a layout (aapt refuses to pin those otherwise).
 * Usage: java PinResourceIds.java R.java defined.xml resDir out.xml
 */
public class PinResourceIds {
    public static void main(String[] args) throws Exception {
        Map<String, String> ids = new HashMap<>();
        String type = null;
        Matcher m;
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            if ((m = Pattern.compile("static final class (\\w+)").matcher(line)).find()) {
                type = m.group(1);
            } else if ((m = Pattern.compile("static final int (\\w+) = (\\d+);").matcher(line)).find()) {
                ids.put(type + "/" + m.group(1), String.format("0x%08x", Long.parseLong(m.group(2))));
            }
        }
        Set<String> valueIds = new HashSet<>();
        Pattern item = Pattern.compile("<item\\b[^>]*>");
        Pattern name = Pattern.compile("name=\"([^\"]+)\"");
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(args[2]), "values*")) {
            for (Path dir : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        m = item.matcher(new String(Files.readAllBytes(f), "UTF-8"));
                        while (m.find()) {
                            Matcher n = name.matcher(m.group());
                            if (m.group().contains("type=\"id\"") && n.find()) valueIds.add(n.group(1));
                        }
                    }
                }
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        m = Pattern.compile("<public type=\"(\\w+)\" name=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"));
        while (m.find()) {
            String id = ids.get(m.group(1) + "/" + m.group(2).replace('.', '_'));
            if (id == null) continue;
            if (m.group(1).equals("id") && !valueIds.contains(m.group(2))) {
                out.append("  <item type=\"id\" name=\"").append(m.group(2)).append("\"/>\n");
            }
            out.append("  <public type=\"").append(m.group(1)).append("\" name=\"").append(m.group(2))
                    .append("\" id=\"").append(id).append("\"/>\n");
        }
        Files.write(Paths.get(args[3]), out.append("</resources>\n").toString().getBytes("UTF-8"));
    }
}
