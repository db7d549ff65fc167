package F1;

/**
 * Stand-in for the in-app review service's review info (the review service is not rebuilt here).
 */
public class a_2
{
}
