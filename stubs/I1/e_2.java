package I1;

/**
 * Stand-in for the consent service's form error (the consent service is not rebuilt here).
 */
public class e_2
{
    private final String message;

    e_2(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }
}
