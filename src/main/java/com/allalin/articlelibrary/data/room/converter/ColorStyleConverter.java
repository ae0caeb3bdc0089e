/*
 * Converts TWXColor values to JSON text and back with the shared Gson from TWXGsonKit, so a color
 * can be stored as a string column. Parsing never hands back null, because a null parse result is
 * replaced with a default TWXColor.
 */
package com.allalin.articlelibrary.data.room.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allalin.articlelibrary.data.room.models.style.TWXColor;
import com.allalin.articlelibrary.kits.TWXGsonKit;

public final class ColorStyleConverter {
    /**
     * Shared instance with no state; both conversion methods are static, so they need no instance.
     */
    public static final ColorStyleConverter INSTANCE = new ColorStyleConverter();

    private ColorStyleConverter() {
    }

    public static final String toJsonString(TWXColor color) {
        String jsonString = TWXGsonKit.INSTANCE.getGson().toJson(color);
        return jsonString;
    }

    public static final TWXColor toTWXColor(String json) {
        Gson gson = TWXGsonKit.INSTANCE.getGson();
        // The token fixes TWXColor as the class Gson builds from the JSON.
        TypeToken<TWXColor> typeToken = TypeToken.get(TWXColor.class);
        // Map a primitive class to its wrapper class before casting
        Class cls = TWXColor.class;
        Class<Integer> intClass = Integer.TYPE;
        if (cls == intClass) {
            cls = (Class) Integer.class;
        } else {
            Class<Float> floatClass = Float.TYPE;
            if (cls != floatClass) {
                Class<Byte> byteClass = Byte.TYPE;
                if (cls == byteClass) {
                    cls = (Class) Byte.class;
                } else {
                    Class<Double> doubleClass = Double.TYPE;
                    if (cls == doubleClass) {
                        cls = (Class) Double.class;
                    } else {
                        Class<Long> longClass = Long.TYPE;
                        if (cls == longClass) {
                            cls = (Class) Long.class;
                        } else {
                            Class<Character> charClass = Character.TYPE;
                            if (cls == charClass) {
                                cls = (Class) Character.class;
                            } else {
                                Class<Boolean> booleanClass = Boolean.TYPE;
                                if (cls == booleanClass) {
                                    cls = (Class) Boolean.class;
                                } else {
                                    Class<Short> shortClass = Short.TYPE;
                                    if (cls == shortClass) {
                                        cls = (Class) Short.class;
                                    } else {
                                        Class<Void> voidClass = Void.TYPE;
                                        if (cls == voidClass) {
                                            cls = (Class) Void.class;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                cls = (Class) Float.class;
            }
        }
        // Gson returns null for null or empty input, so those cases fall through to the default
        // below.
        Object parsed = gson.fromJson(json, typeToken);
        // A null result skips the cast. A non-null object that is not a TWXColor makes cls.cast
        // throw ClassCastException.
        TWXColor color = (TWXColor) (parsed == null ? null : cls.cast(parsed));
        // For example, the input "null" parses to null, so the caller receives new TWXColor()
        // instead of null.
        return color == null ? new TWXColor() : color;
    }
}
