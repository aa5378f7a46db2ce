package hk.com.fenvolor.mrm.model.wrapper;

/**
 * Answer of /member_activate; it carries no data.
 */
public class ActivateMember extends BaseResponse {
}
