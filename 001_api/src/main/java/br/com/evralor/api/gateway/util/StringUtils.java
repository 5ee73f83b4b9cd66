package br.com.evralor.api.gateway.util;

import java.text.Normalizer;
import java.util.Collection;

/** Classe para manipulacao de strings. */
public abstract class StringUtils {

    /** Adiciona um espaçamento na String em cada letra maiuscula. */
    public static String breakCamelCase(final String pText) {
        // "NomeCliente" gives " Nome Cliente", with a leading space. "CPFCliente" gives "CPF
        // Cliente". A trailing capital is split off: "CodigoX" gives " Codigo X".
        String label = "";
        for (int i = 0; i < pText.length(); i++) {
            final Character letraCorrente = pText.substring(i, i + 1).charAt(0);
            Character proximaLetra = null;
            if ((i + 1) < pText.length()) {
                proximaLetra = pText.substring(i + 1, i + 2).charAt(0);
            }

            // Acrescenta um espaço antes de cada letra maiúscula seguida de minúscula ou no fim do texto.
            if (Character.isUpperCase(letraCorrente)
                    && (proximaLetra == null || (proximaLetra != null && Character
                            .isLowerCase(proximaLetra)))) {
                label += " " + letraCorrente;

            } else {
                label += letraCorrente;
            }
        }
        return label;
    }

    /** Adiciona um espaçamento na String em cada underline. */
    public static String breakSnakeCase(final String pText) {
        return pText.replace("_", " ");
    }

    /** Converte o primeiro caractere para maíusculo. */
    public static String capitalizeU(final String pName) {
        // Needs at least one character. An empty string throws StringIndexOutOfBoundsException.
        return pName.substring(0, 1).toUpperCase() + pName.substring(1, pName.length());
    }

    /** Converte o primeiro caractere para minusculo. */
    public static String capitalizeL(final String pName) {
        // Needs at least one character. An empty string throws StringIndexOutOfBoundsException.
        return pName.substring(0, 1).toLowerCase() + pName.substring(1, pName.length());
    }

    /** Completa a String com um preenchimento. */
    protected static String pad(final String pText, final String pCharacter, final int pSize,
            final boolean pBegin) {
        // Text already at or past pSize comes back unchanged and is never truncated. pCharacter
        // must not be empty, or the loop never ends.
        String text = pText;
        int size = text.length();
        while (pSize > size) {
            if (pBegin) {
                text = pCharacter + text;
            } else {
                text = text + pCharacter;
            }
            // The length is rechecked only after a whole filler is added, so a multi-character
            // filler can overshoot: lpad("7", "ab", 4) gives "abab7".
            size = text.length();
        }

        return text;
    }

    /**
     * Completa a String com um preenchimento ao fim da String.
     *
     * @param pText Valor de Texto
     * @param pCharacter Caractere de preenchimento
     * @param pSize Qual será o tamanho da String resultante.
     * @return Retorna o texto preenchido
     */
    public static String rpad(final String pText, final String pCharacter, final int pSize) {
        return StringUtils.pad(pText, pCharacter, pSize, false);
    }

    /**
     * Completa a String com um preenchimento no inicio da String.
     *
     * @param pText Valor de Texto
     * @param pCharacter Caractere de preenchimento
     * @param pSize Qual será o tamanho da String resultante.
     * @return Retorna o texto preenchido
     */
    public static String lpad(final String pText, final String pCharacter, final int pSize) {
        return StringUtils.pad(pText, pCharacter, pSize, true);
    }

    /** Remove todos os acentos e deixa apenas os caracteres ASCII. */
    public static String normalize(final String pValue) {
        // NFD splits accented letters into a base letter plus combining marks, which are then
        // dropped: "ação" becomes "acao". Letters with no ASCII base vanish entirely.
        return Normalizer.normalize(pValue, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    /** Une os elementos em uma String, separado por virgulas. */
    public static String arrayToString(final Collection<String> pFields) {
        String str = "";
        for (final String it : pFields) {
            str += ", " + it;
        }
        // Drops the leading ", ": ["a","b"] gives "a, b". An empty input throws here.
        return str.substring(2, str.length());
    }

    /** Une os elementos em uma String, separado por virgulas. */
    public static String arrayToString(final String[] pFields) {
        String str = "";
        for (final String it : pFields) {
            str += ", " + it;
        }
        // Same rule: the leading ", " is dropped, and an empty array throws.
        return str.substring(2, str.length());
    }

    /** Remove todos os numeros contidos na String. */
    public static String removeNumbers(final String pText) {
        // Java's \d matches only ASCII digits by default.
        return pText.replaceAll("\\d", "");
    }
}
