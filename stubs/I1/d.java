package I1;

/**
 * Stand-in for the consent service's request parameters (the consent service is not rebuilt
 * here).
 */
public class d
{
    /** The parameters' builder. */
    public static class a_2
    {
        public a_2 b(I1.a_2 debugSettings)
        {
            // The debug settings are dropped here, while the consent SDK's builder keeps them in
            // the parameters.
            return this;
        }

        public d a()
        {
            return new d();
        }
    }
}
