/**
 * The application's own type of the example's typed cache: one currency.
 */
public class Currency {

    /**
     * currencyCode is the field that the example names as the currency cache's key field, so each
     * Currency is stored under its code, such as USD.
     */
    private String currencyCode;
    private String name;
    /**
     * The BM records give precision as a string such as "2", though the field is an int.
     */
    private int precision;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public String toString() {
        // For USD this gives "Currency USD US Dollar, precision 2".
        return new StringBuilder("Currency ").append(currencyCode).append(' ').append(name)
                .append(", precision ").append(precision).toString();
    }
}
