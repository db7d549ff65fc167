package I1;

/**
 * Stand-in for the consent service's form dismissed listener (the consent service is not rebuilt
 * here). The error is null when the form closed normally.
 */
public interface b_2
{
    void a(e_2 formError);
}
