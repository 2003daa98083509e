/*
 * Role details reported through GameMethod.saveRoleInfo, where roleType picks the statistics call;
 * pay also merges them into order events. Gson turns each non-null field into a string value.
 */
package mobi.zendanix.integrate.game;

public class RoleInfo {

    private String roleId;
    private String roleName;
    private String areaId;
    private String area;
    private String sociaty;
    private String vip;
    /**
     * Kept as a string; a levelUp report also copies it into ExtInfo.
     */
    private String level;
    /**
     * Primitive ints are always serialized, so unset ones go out as "0", while unset strings are
     * left out.
     */
    private int totalCoin;
    /**
     * "createRole", "enterServer" or "levelUp".
     */
    private String roleType;
    private int roleCreateTime;
    private String openId;

    public String getLevel() { return level; }
    public String getRoleType() { return roleType; }

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public void setArea(String area) { this.area = area; }
    public void setSociaty(String sociaty) { this.sociaty = sociaty; }
    public void setVip(String vip) { this.vip = vip; }
    public void setLevel(String level) { this.level = level; }
    public void setTotalCoin(int totalCoin) { this.totalCoin = totalCoin; }
    public void setRoleType(String roleType) { this.roleType = roleType; }
    public void setRoleCreateTime(int roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setOpenId(String openId) { this.openId = openId; }
}
