package main.java.com;

import java.lang.reflect.Field;

/**
 * Reads a field of any object by its name, so the PdfGenerator needs no report class of its own.
 */
public class Extractor {

    public Object extractField(Object object, String nameOfField) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(nameOfField);
        field.setAccessible(true);
        return field.get(object);
    }

}
