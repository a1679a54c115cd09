package textconvert.core.impl;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

/**
 * Converts traditional Chinese to simplified, with the dictionaries of opencc4j.
 */
public class TextConverter {
    private static final TextConverter INSTANCE = new TextConverter();

    public static TextConverter getInstance() {
        return INSTANCE;
    }

    /**
     * The text in simplified characters; simplified text comes back as it is.
     */
    public String convert(String text) throws IOException {
        return ZhConverterUtil.toSimple(text);
    }
}
